package com.telsator.iba.revistas.jsapi;

import com.telsator.iba.revistas.library.model.LibraryModel;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binder} of dependencies and a {@code MembersInjector} of injectable fields
 * for {@link LibraryApi}.
 */
public final class LibraryApi$$InjectAdapter extends Binding<LibraryApi> implements Provider<LibraryApi>,
        MembersInjector<LibraryApi> {
    private Binding<LibraryModel> _libraryModel;
    private Binding<FolioApiService> _supertype;

    public LibraryApi$$InjectAdapter() {
        // Provide key, members key and singleton flag true, matching @Singleton on LibraryApi.
        super("com.telsator.iba.revistas.jsapi.LibraryApi", "members/com.telsator.iba.revistas.jsapi.LibraryApi",
                true, LibraryApi.class);
    }

    /**
     * Binds references to the dependencies that require dependency injection.
     * Use requestBinding() to retrieve bindings.
     */
    @Override
    public void attach(Linker linker) {
        _libraryModel = (Binding<LibraryModel>) linker.requestBinding("com.telsator.iba.revistas.library.model.LibraryModel",
                LibraryApi.class);
        // Requests only the superclass's field injection, not a way to construct it.
        _supertype = (Binding<FolioApiService>) linker.requestBinding("members/com.telsator.iba.revistas.jsapi.FolioApiService",
                LibraryApi.class, false, true);
    }

    /**
     * Add field bindings to the dependencies set.
     */
    @Override
    public void getDependencies(Set<Binding<?>> dependencies, Set<Binding<?>> injectDependencies) {
        // The constructor argument goes in dependencies; inherited field injection goes in
        // injectDependencies.
        dependencies.add(_libraryModel);
        injectDependencies.add(_supertype);
    }

    /**
     * Creates a {@code LibraryApi} and injects its dependencies according to the dependencies named in
     * {@link #getDependencies}
     */
    @Override
    public LibraryApi get() {
        LibraryApi result = new LibraryApi(_libraryModel.get());
        // Built with the model first, then inherited fields are filled.
        injectMembers(result);
        return result;
    }

    /**
     * Assigns the dependencies to fields injectable by dagger.
     */
    @Override
    public void injectMembers(LibraryApi object) {
        _supertype.injectMembers(object);
    }
}
