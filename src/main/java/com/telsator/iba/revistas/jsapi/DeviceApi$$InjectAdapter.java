/*
 * Lets the dependency-injection graph build DeviceApi. attach looks up the DeviceUtils,
 * NetworkUtils and PurchasingServiceFactory bindings along with the JsApiService members binding,
 * and getDependencies reports them. get resolves the three values, passes them to the constructor
 * in that order and then injects the inherited members. attach has to run before get or
 * injectMembers, which use the bindings it stores.
 */
package com.telsator.iba.revistas.jsapi;

import com.telsator.iba.revistas.purchasing.PurchasingServiceFactory;
import com.telsator.iba.revistas.utils.DeviceUtils;
import com.telsator.iba.revistas.utils.NetworkUtils;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A Dagger Adapter for com.telsator.iba.revistas.jsapi.DeviceApi.
 */
public final class DeviceApi$$InjectAdapter extends Binding<DeviceApi> implements MembersInjector<DeviceApi>, Provider<DeviceApi> {
  private Binding<DeviceUtils> deviceUtils;
  private Binding<NetworkUtils> networkUtils;
  private Binding<PurchasingServiceFactory> purchasingServiceFactory;
  private Binding<JsApiService> supertype;

  public DeviceApi$$InjectAdapter() {
    // The true flag marks a singleton binding, matching the @Singleton on DeviceApi.
    super("com.telsator.iba.revistas.jsapi.DeviceApi", "members/com.telsator.iba.revistas.jsapi.DeviceApi", true, DeviceApi.class);
  }

  @Override
  public void attach(Linker linker) {
    deviceUtils = (Binding<DeviceUtils>) linker.requestBinding("com.telsator.iba.revistas.utils.DeviceUtils", DeviceApi.class);
    networkUtils = (Binding<NetworkUtils>) linker.requestBinding("com.telsator.iba.revistas.utils.NetworkUtils", DeviceApi.class);
    purchasingServiceFactory = (Binding<PurchasingServiceFactory>) linker.requestBinding("com.telsator.iba.revistas.purchasing.PurchasingServiceFactory", DeviceApi.class);
    supertype = (Binding<JsApiService>) linker.requestBinding("members/com.telsator.iba.revistas.jsapi.JsApiService", DeviceApi.class, false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(deviceUtils);
    getBindings.add(networkUtils);
    getBindings.add(purchasingServiceFactory);
    injectMembersBindings.add(supertype);
  }

  @Override
  public DeviceApi get() {
    DeviceApi result = new DeviceApi(deviceUtils.get(), networkUtils.get(), purchasingServiceFactory.get());
    // Members are injected only after construction, so the DeviceApi constructor cannot rely on
    // inherited injected fields.
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(DeviceApi object) {
    // Only JsApiService's fields are injected here; DeviceApi's own dependencies come through the
    // constructor.
    supertype.injectMembers(object);
  }
}
