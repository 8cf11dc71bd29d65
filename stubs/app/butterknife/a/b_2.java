// Stand-in for ButterKnife's view lookups: a required view, cast to the bound type, or a failure naming it.
package butterknife.a;

import android.view.View;

public final class b_2 {
    public static View a(View source, int id, String who) {
        View view = source.findViewById(id);
        if (view == null) {
            throw new IllegalStateException("Required view with ID " + id + " for " + who + " was not found.");
        }
        return view;
    }

    public static <T> T a(View source, int id, String who, Class<T> cls) {
        return b(a(source, id, who), id, who, cls);
    }

    public static <T> T b(View view, int id, String who, Class<T> cls) {
        if (!cls.isInstance(view)) {
            throw new IllegalStateException("View with ID " + id + " for " + who + " is not a " + cls.getSimpleName() + ".");
        }
        return cls.cast(view);
    }
}
