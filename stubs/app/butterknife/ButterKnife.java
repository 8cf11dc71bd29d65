// Stand-in for ButterKnife: binds a target through its generated <target class>_ViewBinding.
package butterknife;

import android.view.View;

public final class ButterKnife {
    public static Unbinder a(Object target, View source) {
        Class<?> cls = target.getClass();
        try {
            return (Unbinder) Class.forName(cls.getName() + "_ViewBinding")
                    .getConstructor(cls, View.class).newInstance(target, source);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Unable to bind views for " + cls.getName(), e);
        }
    }
}
