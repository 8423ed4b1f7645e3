/*
 * Dagger 1 adapter that creates LibraryModel and fills its seven injected fields. attach resolves
 * nine bindings through the linker. getDependencies reports the two constructor arguments
 * separately from the seven field dependencies. get builds the model from the constructor bindings
 * and then has injectMembers assign the fields. attach must run before get or injectMembers,
 * because every binding field starts out null.
 */
package com.telsator.iba.revistas.library.model;

import com.telsator.iba.revistas.auth.AuthenticationProvider;
import com.telsator.iba.revistas.configuration.SettingsService;
import com.telsator.iba.revistas.library.operation.OperationFactory;
import com.telsator.iba.revistas.model.FolioFactory;
import com.telsator.iba.revistas.persistence.PersistenceManager;
import com.telsator.iba.revistas.signal.SignalFactory;
import com.telsator.iba.revistas.utils.AssetUtils;
import com.telsator.iba.revistas.utils.concurrent.BackgroundExecutor;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<LibraryModel>} implementation which satisfies for compile-time
 * Dagger code generation.
 */
public final class LibraryModel$$InjectAdapter extends Binding<LibraryModel> implements MembersInjector<LibraryModel>, Provider<LibraryModel> {
  private Binding<AssetUtils> assetUtilsBinding;
  private Binding<BackgroundExecutor> executorBinding;
  private Binding<FolioFactory> folioFactoryBinding;
  private Binding<OperationFactory> operationFactoryBinding;
  private Binding<PersistenceManager> persistenceManagerBinding;
  private Binding<SettingsService> settingsServiceBinding;
  private Binding<SignalFactory> signalFactoryBinding;
  private Binding<AuthenticationProvider> authenticationProviderBinding;
  /**
   * Uses the same key as signalFactoryBinding; the separate field keeps the constructor argument
   * apart from the _signalFactory field injection.
   */
  private Binding<SignalFactory> constructorSignalFactoryBinding;

  public LibraryModel$$InjectAdapter() {
    // The true flag matches the @Singleton annotation on LibraryModel; the second key is the one
    // used for members-only injection.
    super("com.telsator.iba.revistas.library.model.LibraryModel", "members/com.telsator.iba.revistas.library.model.LibraryModel", true, LibraryModel.class);
  }

  @Override
  public void attach(Linker linker) {
    // Each request names LibraryModel.class as the requiring object, so a missing binding is
    // reported against LibraryModel.
    constructorSignalFactoryBinding = (Binding<SignalFactory>)linker.requestBinding("com.telsator.iba.revistas.signal.SignalFactory", LibraryModel.class);
    authenticationProviderBinding = (Binding<AuthenticationProvider>)linker.requestBinding("com.telsator.iba.revistas.auth.AuthenticationProvider", LibraryModel.class);
    persistenceManagerBinding = (Binding<PersistenceManager>)linker.requestBinding("com.telsator.iba.revistas.persistence.PersistenceManager", LibraryModel.class);
    operationFactoryBinding = (Binding<OperationFactory>)linker.requestBinding("com.telsator.iba.revistas.library.operation.OperationFactory", LibraryModel.class);
    executorBinding = (Binding<BackgroundExecutor>)linker.requestBinding("com.telsator.iba.revistas.utils.concurrent.BackgroundExecutor", LibraryModel.class);
    signalFactoryBinding = (Binding<SignalFactory>)linker.requestBinding("com.telsator.iba.revistas.signal.SignalFactory", LibraryModel.class);
    folioFactoryBinding = (Binding<FolioFactory>)linker.requestBinding("com.telsator.iba.revistas.model.FolioFactory", LibraryModel.class);
    assetUtilsBinding = (Binding<AssetUtils>)linker.requestBinding("com.telsator.iba.revistas.utils.AssetUtils", LibraryModel.class);
    settingsServiceBinding = (Binding<SettingsService>)linker.requestBinding("com.telsator.iba.revistas.configuration.SettingsService", LibraryModel.class);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Constructor arguments go into getBindings and the remaining field dependencies into
    // injectMembersBindings.
    getBindings.add(constructorSignalFactoryBinding);
    getBindings.add(authenticationProviderBinding);
    injectMembersBindings.add(persistenceManagerBinding);
    injectMembersBindings.add(operationFactoryBinding);
    injectMembersBindings.add(executorBinding);
    injectMembersBindings.add(signalFactoryBinding);
    injectMembersBindings.add(folioFactoryBinding);
    injectMembersBindings.add(assetUtilsBinding);
    injectMembersBindings.add(settingsServiceBinding);
  }

  @Override
  public LibraryModel get() {
    // The constructor creates the changed signal and adds a handler to the authentication signal,
    // so both bindings must resolve before the model exists. The injected fields are still null at
    // that point and are filled only afterwards.
    LibraryModel result = new LibraryModel(constructorSignalFactoryBinding.get(), authenticationProviderBinding.get());
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(LibraryModel object) {
    // These fields are package-private on LibraryModel, which lets this adapter in the same
    // package assign them directly.
    object._persistenceManager = persistenceManagerBinding.get();
    object._operationFactory = operationFactoryBinding.get();
    object._executor = executorBinding.get();
    // This is a second SignalFactory value; the model's _changedSignal came from the constructor's
    // binding instead.
    object._signalFactory = signalFactoryBinding.get();
    object._folioFactory = folioFactoryBinding.get();
    object._assetUtils = assetUtilsBinding.get();
    object._settingsService = settingsServiceBinding.get();
  }
}
