// Stand-in for android.arch.lifecycle:livedata-core, which no registry here serves: only what the
// support library calls.
package android.arch.lifecycle;

public interface Observer<T> {

    void onChanged(T t);
}
