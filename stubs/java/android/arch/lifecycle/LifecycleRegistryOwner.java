package android.arch.lifecycle;

/**
 * Stand-in for android.arch.lifecycle.LifecycleRegistryOwner of lifecycle:runtime 1.1.1, which is
 * served only as an aar; lifecycle:common (a jar) supplies LifecycleOwner.
 */
public interface LifecycleRegistryOwner extends LifecycleOwner {
    @Override
    LifecycleRegistry getLifecycle();
}
