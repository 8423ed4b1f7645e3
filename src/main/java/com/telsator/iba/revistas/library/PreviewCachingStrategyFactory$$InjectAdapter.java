/*
 * Dagger 1 adapter that builds PreviewCachingStrategyFactory and fills its injected
 * FolioPreviewProvider field. The linker calls attach first to resolve that binding. After that,
 * get calls the no-argument constructor and injectMembers assigns the field from the resolved
 * binding.
 */
package com.telsator.iba.revistas.library;

import com.telsator.iba.revistas.library.preview.FolioPreviewProvider;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<PreviewCachingStrategyFactory>} implementation which satisfies for compile-time
 * Dagger code generation.
 */
public final class PreviewCachingStrategyFactory$$InjectAdapter extends Binding<PreviewCachingStrategyFactory> implements MembersInjector<PreviewCachingStrategyFactory>, Provider<PreviewCachingStrategyFactory> {
  /**
   * Null until attach runs, so get and injectMembers rely on attach having been called first.
   */
  private Binding<FolioPreviewProvider> _folioPreviewProvider;

  public PreviewCachingStrategyFactory$$InjectAdapter() {
    super("com.telsator.iba.revistas.library.PreviewCachingStrategyFactory", "members/com.telsator.iba.revistas.library.PreviewCachingStrategyFactory", true, PreviewCachingStrategyFactory.class);
  }

  @Override
  public void attach(Linker linker) {
    _folioPreviewProvider = (Binding<FolioPreviewProvider>)linker.requestBinding("com.telsator.iba.revistas.library.preview.FolioPreviewProvider", PreviewCachingStrategyFactory.class);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // The dependency is reported only as a member-injection one, because the constructor takes no
    // arguments.
    injectMembersBindings.add(_folioPreviewProvider);
  }

  @Override
  public PreviewCachingStrategyFactory get() {
    PreviewCachingStrategyFactory result = new PreviewCachingStrategyFactory();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(PreviewCachingStrategyFactory object) {
    // Each call asks the binding for a value; whether instances are shared depends on how
    // FolioPreviewProvider itself is bound.
    object._folioPreviewProvider = _folioPreviewProvider.get();
  }
}
