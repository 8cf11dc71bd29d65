// Stand-in for ButterKnife's annotation (the real library is not served under these names).
package butterknife;

public @interface OnClick {
    int[] value();
}
