package testutil;

import static org.junit.Assert.assertTrue;

import java.security.Permission;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;

/** Shared by the tests: trapping System.exit and waiting for work that ends on the main looper. */
public final class TestUtil {

    private static final class Exited extends SecurityException {
    }

    /** Runs r and tells whether it called System.exit (which is trapped, not carried out). */
    public static boolean exits(Runnable r) {
        SecurityManager old = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new Exited();
            }
        });
        try {
            r.run();
            return false;
        } catch (Exited e) {
            return true;
        } finally {
            System.setSecurityManager(old);
        }
    }

    /** Runs the main looper until cond holds, for at most 10 s. */
    public static void until(BooleanSupplier cond) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!cond.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue("condition not reached in time", cond.getAsBoolean());
    }
}
