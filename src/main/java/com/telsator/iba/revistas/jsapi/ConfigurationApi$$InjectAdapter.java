/*
 * Lets the dependency-injection graph build ConfigurationApi. attach looks up the DeviceUtils and
 * ExternalIntentHandler bindings plus the JsApiService members binding, and getDependencies
 * reports all three. get passes the two resolved values to the constructor in that order and then
 * injects the inherited members. The bindings stored by attach must exist before get or
 * injectMembers is called.
 */
package com.telsator.iba.revistas.jsapi;

import com.telsator.iba.revistas.utils.DeviceUtils;
import com.telsator.iba.revistas.utils.ExternalIntentHandler;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A Dagger Adapter for com.telsator.iba.revistas.jsapi.ConfigurationApi.
 */
public final class ConfigurationApi$$InjectAdapter extends Binding<ConfigurationApi> implements MembersInjector<ConfigurationApi>, Provider<ConfigurationApi> {
  private Binding<DeviceUtils> deviceUtils;
  private Binding<ExternalIntentHandler> externalIntentHandler;
  private Binding<JsApiService> supertype;

  public ConfigurationApi$$InjectAdapter() {
    // The false flag makes this a non-singleton binding, so each get builds a new
    // ConfigurationApi; the class itself carries no @Singleton.
    super("com.telsator.iba.revistas.jsapi.ConfigurationApi", "members/com.telsator.iba.revistas.jsapi.ConfigurationApi", false, ConfigurationApi.class);
  }

  @Override
  public void attach(Linker linker) {
    deviceUtils = (Binding<DeviceUtils>) linker.requestBinding("com.telsator.iba.revistas.utils.DeviceUtils", ConfigurationApi.class);
    externalIntentHandler = (Binding<ExternalIntentHandler>) linker.requestBinding("com.telsator.iba.revistas.utils.ExternalIntentHandler", ConfigurationApi.class);
    supertype = (Binding<JsApiService>) linker.requestBinding("members/com.telsator.iba.revistas.jsapi.JsApiService", ConfigurationApi.class, false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(deviceUtils);
    getBindings.add(externalIntentHandler);
    injectMembersBindings.add(supertype);
  }

  @Override
  public ConfigurationApi get() {
    ConfigurationApi result = new ConfigurationApi(deviceUtils.get(), externalIntentHandler.get());
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ConfigurationApi object) {
    // Only JsApiService's members are injected here; the two utilities arrive through the
    // constructor.
    supertype.injectMembers(object);
  }
}
