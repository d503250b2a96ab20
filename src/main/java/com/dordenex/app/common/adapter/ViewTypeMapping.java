package com.dordenex.app.common.adapter;

// Switch-case indices for TYPE, indexed by ordinal.
public final class ViewTypeMapping {
    /**
     * Ordinals other than TITLE and BUTTON keep 0, which matches no case.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[TYPE.values().length];

    static {
        $EnumSwitchMapping$0[TYPE.TITLE.ordinal()] = 1;
        $EnumSwitchMapping$0[TYPE.BUTTON.ordinal()] = 2;
    }
}
