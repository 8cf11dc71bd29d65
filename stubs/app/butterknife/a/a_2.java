// Stand-in for ButterKnife's click listener: hands each click to a(View).
package butterknife.a;

import android.view.View;

public abstract class a_2 implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
        a(v);
    }

    public abstract void a(View p0);
}
