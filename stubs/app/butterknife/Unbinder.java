// Stand-in for ButterKnife: clears what a generated *_ViewBinding bound.
package butterknife;

public interface Unbinder {
    void a();
}
