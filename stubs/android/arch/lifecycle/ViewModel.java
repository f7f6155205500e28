// Stand-in for android.arch.lifecycle:viewmodel, which no registry here serves: only what the
// support library calls.
package android.arch.lifecycle;

public abstract class ViewModel {

    protected void onCleared() {
    }
}
