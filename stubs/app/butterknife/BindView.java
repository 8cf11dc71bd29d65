// Stand-in for ButterKnife's annotation (the real library is not served under these names).
package butterknife;

public @interface BindView {
    int value();
}
