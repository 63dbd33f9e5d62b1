package androidx.databinding;

/**
 * Stand-in for the interface that the data binding compiler generates in every app (the build runs
 * no annotation processor). The app declares no binding adapters with instance methods, so the
 * generated interface has no getters; the runtime and the binding classes only pass it along.
 */
public interface DataBindingComponent {
}
