package start;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.Sandbox;

import java.lang.reflect.Method;

/**
 * The start's Robolectric runner: the VM reports the name a device's VM has (java.vm.name "Dalvik")
 * while the app starts and runs, since libraries read it to take their Android behaviour; Retrofit
 * then hands its callbacks to the main thread, as the app's screens expect (on the plain JVM they
 * come on OkHttp's threads). Classes run with it take a sandbox of their own
 * (@Config(instrumentedPackages = "retrofit2.")), so that Retrofit is first loaded there, under this name.
 */
public class AndroidVmRunner extends RobolectricTestRunner {
    private String vmName;

    public AndroidVmRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        vmName = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }

    @Override
    protected void finallyAfterTest(FrameworkMethod method) {
        try {
            super.finallyAfterTest(method);
        } finally {
            System.setProperty("java.vm.name", vmName);
        }
    }
}
