/*
 * Lets the dependency-injection graph build AnalyticsApi. attach resolves the TrackerService
 * binding and the JsApiService members binding, and getDependencies reports both. get calls the
 * constructor with the resolved tracker and then injects the inherited members. attach must run
 * before get or injectMembers, because both use the bindings it stores.
 */
package com.telsator.iba.revistas.jsapi;

import com.telsator.iba.revistas.analytics.TrackerService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A Dagger Adapter for com.telsator.iba.revistas.jsapi.AnalyticsApi.
 */
public final class AnalyticsApi$$InjectAdapter extends Binding<AnalyticsApi> implements MembersInjector<AnalyticsApi>, Provider<AnalyticsApi> {
  private Binding<TrackerService> trackerService;
  private Binding<JsApiService> supertype;

  public AnalyticsApi$$InjectAdapter() {
    // The true flag makes this a singleton binding, matching the @Singleton on AnalyticsApi.
    super("com.telsator.iba.revistas.jsapi.AnalyticsApi", "members/com.telsator.iba.revistas.jsapi.AnalyticsApi", true, AnalyticsApi.class);
  }

  @Override
  public void attach(Linker linker) {
    trackerService = (Binding<TrackerService>) linker.requestBinding("com.telsator.iba.revistas.analytics.TrackerService", AnalyticsApi.class);
    supertype = (Binding<JsApiService>) linker.requestBinding("members/com.telsator.iba.revistas.jsapi.JsApiService", AnalyticsApi.class, false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(trackerService);
    injectMembersBindings.add(supertype);
  }

  @Override
  public AnalyticsApi get() {
    AnalyticsApi result = new AnalyticsApi(trackerService.get());
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(AnalyticsApi object) {
    // Only the superclass's injected members are filled here; AnalyticsApi gets its own dependency
    // through the constructor.
    supertype.injectMembers(object);
  }
}
