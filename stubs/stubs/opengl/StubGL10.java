// Stand-in for a real OpenGL ES context: a GL10 whose calls do nothing, for tests that play the GL
// thread under Robolectric; it draws nothing; not a real GL implementation.
package stubs.opengl;

import java.lang.reflect.Array;
import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

public final class StubGL10 {
    private StubGL10() {
    }

    /** A GL10 whose methods do nothing and return 0, false or null. */
    public static GL10 create() {
        return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
                new Class<?>[] {GL10.class}, (proxy, method, args) -> {
                    Class<?> type = method.getReturnType();
                    if (!type.isPrimitive() || type == void.class) {
                        return null;
                    }
                    // A one-element primitive array holds that type's default (0, false, '\0').
                    return Array.get(Array.newInstance(type, 1), 0);
                });
    }
}
