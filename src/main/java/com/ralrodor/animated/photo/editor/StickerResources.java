/*
 * Holds the Android drawable resource ids for the editor's GIF icons and sticker packs as static
 * int arrays, and resolves a zero-based pack index to one pack's array through getStickerIds. The
 * arrays are filled once when the class initialises, using ids from the generated R.drawable
 * class, and nothing in this class changes them afterwards. getStickerIds is a plain lookup that
 * hands back the array stored in the field rather than a copy, so all callers share one instance
 * per pack. The switch, not the field names, decides which pack an index reaches, and one pack is
 * placed out of numeric order there.
 */
package com.ralrodor.animated.photo.editor;

/**
 * Every member is static and no constructor is declared, so the class is used without creating an
 * instance.
 */
public class StickerResources {
    /**
     * Holds 81 icon ids, from gif_icon_1 at position 0 to gif_icon_81 at position 80, so position
     * p holds gif_icon_(p+1). The field is public, static and not final, so any code can replace
     * the array or overwrite its elements, and every reader sees the change. getStickerIds also
     * accepts 81 indexes, 0 to 80, but nothing in this class ties a position here to a sticker
     * pack.
     */
    public static int[] gifIconIds = {R.drawable.gif_icon_1, R.drawable.gif_icon_2, R.drawable.gif_icon_3, R.drawable.gif_icon_4, R.drawable.gif_icon_5, R.drawable.gif_icon_6, R.drawable.gif_icon_7, R.drawable.gif_icon_8, R.drawable.gif_icon_9, R.drawable.gif_icon_10, R.drawable.gif_icon_11, R.drawable.gif_icon_12, R.drawable.gif_icon_13, R.drawable.gif_icon_14, R.drawable.gif_icon_15, R.drawable.gif_icon_16, R.drawable.gif_icon_17, R.drawable.gif_icon_18, R.drawable.gif_icon_19, R.drawable.gif_icon_20, R.drawable.gif_icon_21, R.drawable.gif_icon_22, R.drawable.gif_icon_23, R.drawable.gif_icon_24, R.drawable.gif_icon_25, R.drawable.gif_icon_26, R.drawable.gif_icon_27, R.drawable.gif_icon_28, R.drawable.gif_icon_29, R.drawable.gif_icon_30, R.drawable.gif_icon_31, R.drawable.gif_icon_32, R.drawable.gif_icon_33, R.drawable.gif_icon_34, R.drawable.gif_icon_35, R.drawable.gif_icon_36, R.drawable.gif_icon_37, R.drawable.gif_icon_38, R.drawable.gif_icon_39, R.drawable.gif_icon_40, R.drawable.gif_icon_41, R.drawable.gif_icon_42, R.drawable.gif_icon_43, R.drawable.gif_icon_44, R.drawable.gif_icon_45, R.drawable.gif_icon_46, R.drawable.gif_icon_47, R.drawable.gif_icon_48, R.drawable.gif_icon_49, R.drawable.gif_icon_50, R.drawable.gif_icon_51, R.drawable.gif_icon_52, R.drawable.gif_icon_53, R.drawable.gif_icon_54, R.drawable.gif_icon_55, R.drawable.gif_icon_56, R.drawable.gif_icon_57, R.drawable.gif_icon_58, R.drawable.gif_icon_59, R.drawable.gif_icon_60, R.drawable.gif_icon_61, R.drawable.gif_icon_62, R.drawable.gif_icon_63, R.drawable.gif_icon_64, R.drawable.gif_icon_65, R.drawable.gif_icon_66, R.drawable.gif_icon_67, R.drawable.gif_icon_68, R.drawable.gif_icon_69, R.drawable.gif_icon_70, R.drawable.gif_icon_71, R.drawable.gif_icon_72, R.drawable.gif_icon_73, R.drawable.gif_icon_74, R.drawable.gif_icon_75, R.drawable.gif_icon_76, R.drawable.gif_icon_77, R.drawable.gif_icon_78, R.drawable.gif_icon_79, R.drawable.gif_icon_80, R.drawable.gif_icon_81};

    /**
     * Each stickerPackNIds array lists the drawables sticker_N_1 upward in order, so element k is
     * sticker_N_(k+1). Pack sizes differ: most of packs 1 to 29 hold four ids, while others hold
     * two, six or eight. Callers must therefore read the array length rather than assume a fixed
     * count. Like gifIconIds, every pack field is public, static and mutable.
     */
    public static int[] stickerPack1Ids = {R.drawable.sticker_1_1, R.drawable.sticker_1_2, R.drawable.sticker_1_3, R.drawable.sticker_1_4};
    public static int[] stickerPack2Ids = {R.drawable.sticker_2_1, R.drawable.sticker_2_2, R.drawable.sticker_2_3, R.drawable.sticker_2_4};
    public static int[] stickerPack3Ids = {R.drawable.sticker_3_1, R.drawable.sticker_3_2, R.drawable.sticker_3_3, R.drawable.sticker_3_4};
    public static int[] stickerPack4Ids = {R.drawable.sticker_4_1, R.drawable.sticker_4_2, R.drawable.sticker_4_3, R.drawable.sticker_4_4};
    public static int[] stickerPack5Ids = {R.drawable.sticker_5_1, R.drawable.sticker_5_2, R.drawable.sticker_5_3, R.drawable.sticker_5_4};
    public static int[] stickerPack6Ids = {R.drawable.sticker_6_1, R.drawable.sticker_6_2, R.drawable.sticker_6_3, R.drawable.sticker_6_4};
    /**
     * Pack 7 holds eight ids, the largest size here, matched only by pack 81. getStickerIds
     * returns it for index 6.
     */
    public static int[] stickerPack7Ids = {R.drawable.sticker_7_1, R.drawable.sticker_7_2, R.drawable.sticker_7_3, R.drawable.sticker_7_4, R.drawable.sticker_7_5, R.drawable.sticker_7_6, R.drawable.sticker_7_7, R.drawable.sticker_7_8};
    /**
     * Packs 8, 10 and 17 hold only two ids, although the packs around them hold four.
     */
    public static int[] stickerPack8Ids = {R.drawable.sticker_8_1, R.drawable.sticker_8_2};
    public static int[] stickerPack9Ids = {R.drawable.sticker_9_1, R.drawable.sticker_9_2, R.drawable.sticker_9_3, R.drawable.sticker_9_4};
    public static int[] stickerPack10Ids = {R.drawable.sticker_10_1, R.drawable.sticker_10_2};

    /**
     * Packs 11 to 29 follow the same offset as the first block: pack N is returned for index N
     * minus 1, so pack 18 comes back for index 17.
     */
    public static int[] stickerPack11Ids = {R.drawable.sticker_11_1, R.drawable.sticker_11_2, R.drawable.sticker_11_3, R.drawable.sticker_11_4};
    public static int[] stickerPack12Ids = {R.drawable.sticker_12_1, R.drawable.sticker_12_2, R.drawable.sticker_12_3, R.drawable.sticker_12_4};
    public static int[] stickerPack13Ids = {R.drawable.sticker_13_1, R.drawable.sticker_13_2, R.drawable.sticker_13_3, R.drawable.sticker_13_4};
    public static int[] stickerPack14Ids = {R.drawable.sticker_14_1, R.drawable.sticker_14_2, R.drawable.sticker_14_3, R.drawable.sticker_14_4};
    public static int[] stickerPack15Ids = {R.drawable.sticker_15_1, R.drawable.sticker_15_2, R.drawable.sticker_15_3, R.drawable.sticker_15_4};
    public static int[] stickerPack16Ids = {R.drawable.sticker_16_1, R.drawable.sticker_16_2, R.drawable.sticker_16_3, R.drawable.sticker_16_4};
    public static int[] stickerPack17Ids = {R.drawable.sticker_17_1, R.drawable.sticker_17_2};
    public static int[] stickerPack18Ids = {R.drawable.sticker_18_1, R.drawable.sticker_18_2, R.drawable.sticker_18_3, R.drawable.sticker_18_4};
    public static int[] stickerPack19Ids = {R.drawable.sticker_19_1, R.drawable.sticker_19_2, R.drawable.sticker_19_3, R.drawable.sticker_19_4};
    public static int[] stickerPack20Ids = {R.drawable.sticker_20_1, R.drawable.sticker_20_2, R.drawable.sticker_20_3, R.drawable.sticker_20_4};
    public static int[] stickerPack21Ids = {R.drawable.sticker_21_1, R.drawable.sticker_21_2, R.drawable.sticker_21_3, R.drawable.sticker_21_4};
    public static int[] stickerPack22Ids = {R.drawable.sticker_22_1, R.drawable.sticker_22_2, R.drawable.sticker_22_3, R.drawable.sticker_22_4};
    public static int[] stickerPack23Ids = {R.drawable.sticker_23_1, R.drawable.sticker_23_2, R.drawable.sticker_23_3, R.drawable.sticker_23_4};
    public static int[] stickerPack24Ids = {R.drawable.sticker_24_1, R.drawable.sticker_24_2, R.drawable.sticker_24_3, R.drawable.sticker_24_4};
    public static int[] stickerPack25Ids = {R.drawable.sticker_25_1, R.drawable.sticker_25_2, R.drawable.sticker_25_3, R.drawable.sticker_25_4};
    public static int[] stickerPack26Ids = {R.drawable.sticker_26_1, R.drawable.sticker_26_2, R.drawable.sticker_26_3, R.drawable.sticker_26_4};
    public static int[] stickerPack27Ids = {R.drawable.sticker_27_1, R.drawable.sticker_27_2, R.drawable.sticker_27_3, R.drawable.sticker_27_4};
    public static int[] stickerPack28Ids = {R.drawable.sticker_28_1, R.drawable.sticker_28_2, R.drawable.sticker_28_3, R.drawable.sticker_28_4};
    public static int[] stickerPack29Ids = {R.drawable.sticker_29_1, R.drawable.sticker_29_2, R.drawable.sticker_29_3, R.drawable.sticker_29_4};
    /**
     * Pack 81 is declared between packs 29 and 30, and getStickerIds returns it for index 29.
     * Because of this, the indexes for packs 30 to 80 equal their pack numbers instead of being
     * one less. It holds eight ids.
     */
    public static int[] stickerPack81Ids = {R.drawable.sticker_81_1, R.drawable.sticker_81_2, R.drawable.sticker_81_3, R.drawable.sticker_81_4, R.drawable.sticker_81_5, R.drawable.sticker_81_6, R.drawable.sticker_81_7, R.drawable.sticker_81_8};
    /**
     * From here to pack 80, pack N is returned for index N: index 30 gives pack 30 and index 80
     * gives pack 80. Most of these packs hold two ids.
     */
    public static int[] stickerPack30Ids = {R.drawable.sticker_30_1, R.drawable.sticker_30_2};
    public static int[] stickerPack31Ids = {R.drawable.sticker_31_1, R.drawable.sticker_31_2};
    public static int[] stickerPack32Ids = {R.drawable.sticker_32_1, R.drawable.sticker_32_2};
    public static int[] stickerPack33Ids = {R.drawable.sticker_33_1, R.drawable.sticker_33_2};
    public static int[] stickerPack34Ids = {R.drawable.sticker_34_1, R.drawable.sticker_34_2};
    public static int[] stickerPack35Ids = {R.drawable.sticker_35_1, R.drawable.sticker_35_2};
    public static int[] stickerPack36Ids = {R.drawable.sticker_36_1, R.drawable.sticker_36_2};
    public static int[] stickerPack37Ids = {R.drawable.sticker_37_1, R.drawable.sticker_37_2};
    public static int[] stickerPack38Ids = {R.drawable.sticker_38_1, R.drawable.sticker_38_2};
    public static int[] stickerPack39Ids = {R.drawable.sticker_39_1, R.drawable.sticker_39_2};
    public static int[] stickerPack40Ids = {R.drawable.sticker_40_1, R.drawable.sticker_40_2};
    public static int[] stickerPack41Ids = {R.drawable.sticker_41_1, R.drawable.sticker_41_2};
    public static int[] stickerPack42Ids = {R.drawable.sticker_42_1, R.drawable.sticker_42_2};
    public static int[] stickerPack43Ids = {R.drawable.sticker_43_1, R.drawable.sticker_43_2};
    public static int[] stickerPack44Ids = {R.drawable.sticker_44_1, R.drawable.sticker_44_2};
    public static int[] stickerPack45Ids = {R.drawable.sticker_45_1, R.drawable.sticker_45_2};
    public static int[] stickerPack46Ids = {R.drawable.sticker_46_1, R.drawable.sticker_46_2};
    public static int[] stickerPack47Ids = {R.drawable.sticker_47_1, R.drawable.sticker_47_2};
    public static int[] stickerPack48Ids = {R.drawable.sticker_48_1, R.drawable.sticker_48_2};
    public static int[] stickerPack49Ids = {R.drawable.sticker_49_1, R.drawable.sticker_49_2};
    public static int[] stickerPack50Ids = {R.drawable.sticker_50_1, R.drawable.sticker_50_2};
    public static int[] stickerPack51Ids = {R.drawable.sticker_51_1, R.drawable.sticker_51_2};
    public static int[] stickerPack52Ids = {R.drawable.sticker_52_1, R.drawable.sticker_52_2};
    public static int[] stickerPack53Ids = {R.drawable.sticker_53_1, R.drawable.sticker_53_2};
    public static int[] stickerPack54Ids = {R.drawable.sticker_54_1, R.drawable.sticker_54_2};
    public static int[] stickerPack55Ids = {R.drawable.sticker_55_1, R.drawable.sticker_55_2};
    public static int[] stickerPack56Ids = {R.drawable.sticker_56_1, R.drawable.sticker_56_2};
    public static int[] stickerPack57Ids = {R.drawable.sticker_57_1, R.drawable.sticker_57_2};
    public static int[] stickerPack58Ids = {R.drawable.sticker_58_1, R.drawable.sticker_58_2};
    public static int[] stickerPack59Ids = {R.drawable.sticker_59_1, R.drawable.sticker_59_2};
    /**
     * Pack 60 is the only pack with six ids, and index 60 returns it.
     */
    public static int[] stickerPack60Ids = {R.drawable.sticker_60_1, R.drawable.sticker_60_2, R.drawable.sticker_60_3, R.drawable.sticker_60_4, R.drawable.sticker_60_5, R.drawable.sticker_60_6};
    public static int[] stickerPack61Ids = {R.drawable.sticker_61_1, R.drawable.sticker_61_2};
    public static int[] stickerPack62Ids = {R.drawable.sticker_62_1, R.drawable.sticker_62_2, R.drawable.sticker_62_3, R.drawable.sticker_62_4};
    public static int[] stickerPack63Ids = {R.drawable.sticker_63_1, R.drawable.sticker_63_2};
    public static int[] stickerPack64Ids = {R.drawable.sticker_64_1, R.drawable.sticker_64_2};
    public static int[] stickerPack65Ids = {R.drawable.sticker_65_1, R.drawable.sticker_65_2};
    public static int[] stickerPack66Ids = {R.drawable.sticker_66_1, R.drawable.sticker_66_2};
    public static int[] stickerPack67Ids = {R.drawable.sticker_67_1, R.drawable.sticker_67_2};
    public static int[] stickerPack68Ids = {R.drawable.sticker_68_1, R.drawable.sticker_68_2};
    public static int[] stickerPack69Ids = {R.drawable.sticker_69_1, R.drawable.sticker_69_2};
    public static int[] stickerPack70Ids = {R.drawable.sticker_70_1, R.drawable.sticker_70_2};
    public static int[] stickerPack71Ids = {R.drawable.sticker_71_1, R.drawable.sticker_71_2};
    public static int[] stickerPack72Ids = {R.drawable.sticker_72_1, R.drawable.sticker_72_2};
    public static int[] stickerPack73Ids = {R.drawable.sticker_73_1, R.drawable.sticker_73_2};
    /**
     * Pack 74 holds four ids, unlike its two-id neighbours, and index 74 returns it.
     */
    public static int[] stickerPack74Ids = {R.drawable.sticker_74_1, R.drawable.sticker_74_2, R.drawable.sticker_74_3, R.drawable.sticker_74_4};
    public static int[] stickerPack75Ids = {R.drawable.sticker_75_1, R.drawable.sticker_75_2};
    public static int[] stickerPack76Ids = {R.drawable.sticker_76_1, R.drawable.sticker_76_2};
    public static int[] stickerPack77Ids = {R.drawable.sticker_77_1, R.drawable.sticker_77_2};
    public static int[] stickerPack78Ids = {R.drawable.sticker_78_1, R.drawable.sticker_78_2};
    public static int[] stickerPack79Ids = {R.drawable.sticker_79_1, R.drawable.sticker_79_2};
    /**
     * Pack 80 is declared last, and 80 is also the highest index the switch maps.
     */
    public static int[] stickerPack80Ids = {R.drawable.sticker_80_1, R.drawable.sticker_80_2};

    /**
     * Maps a zero-based pack index to that pack's id array. Indexes 0 to 28 give packs 1 to 29,
     * index 29 gives pack 81, and indexes 30 to 80 give packs 30 to 80. As a result, each of the
     * 81 pack arrays is reachable through exactly one index. The result is the field itself, which
     * is non-null as long as the fields keep their initial values. Writing into the returned array
     * changes what every later call returns for that index.
     */
    public static int[] getStickerIds(int packIndex) {
        // A switch on an int with constant cases. No bounds check runs first, so an out-of-range
        // value reaches the default branch rather than throwing.
        switch (packIndex) {
            // Index 0 is the first pack. For example, getStickerIds(0).length is 4 and element 0
            // is sticker_1_1.
            case 0: return stickerPack1Ids;
            case 1: return stickerPack2Ids;
            case 2: return stickerPack3Ids;
            case 3: return stickerPack4Ids;
            case 4: return stickerPack5Ids;
            case 5: return stickerPack6Ids;
            case 6: return stickerPack7Ids;
            case 7: return stickerPack8Ids;
            case 8: return stickerPack9Ids;
            case 9: return stickerPack10Ids;
            case 10: return stickerPack11Ids;
            case 11: return stickerPack12Ids;
            case 12: return stickerPack13Ids;
            case 13: return stickerPack14Ids;
            case 14: return stickerPack15Ids;
            case 15: return stickerPack16Ids;
            case 16: return stickerPack17Ids;
            case 17: return stickerPack18Ids;
            case 18: return stickerPack19Ids;
            case 19: return stickerPack20Ids;
            case 20: return stickerPack21Ids;
            case 21: return stickerPack22Ids;
            case 22: return stickerPack23Ids;
            case 23: return stickerPack24Ids;
            case 24: return stickerPack25Ids;
            case 25: return stickerPack26Ids;
            case 26: return stickerPack27Ids;
            case 27: return stickerPack28Ids;
            case 28: return stickerPack29Ids;
            // This is the one break in sequence: index 29 jumps to pack 81, so
            // getStickerIds(29).length is 8.
            case 29: return stickerPack81Ids;
            // Index 30 resumes at pack 30, and from here the pack number equals the index.
            // getStickerIds(30) returns the two ids sticker_30_1 and sticker_30_2.
            case 30: return stickerPack30Ids;
            case 31: return stickerPack31Ids;
            case 32: return stickerPack32Ids;
            case 33: return stickerPack33Ids;
            case 34: return stickerPack34Ids;
            case 35: return stickerPack35Ids;
            case 36: return stickerPack36Ids;
            case 37: return stickerPack37Ids;
            case 38: return stickerPack38Ids;
            case 39: return stickerPack39Ids;
            case 40: return stickerPack40Ids;
            case 41: return stickerPack41Ids;
            case 42: return stickerPack42Ids;
            case 43: return stickerPack43Ids;
            case 44: return stickerPack44Ids;
            case 45: return stickerPack45Ids;
            case 46: return stickerPack46Ids;
            case 47: return stickerPack47Ids;
            case 48: return stickerPack48Ids;
            case 49: return stickerPack49Ids;
            case 50: return stickerPack50Ids;
            case 51: return stickerPack51Ids;
            case 52: return stickerPack52Ids;
            case 53: return stickerPack53Ids;
            case 54: return stickerPack54Ids;
            case 55: return stickerPack55Ids;
            case 56: return stickerPack56Ids;
            case 57: return stickerPack57Ids;
            case 58: return stickerPack58Ids;
            case 59: return stickerPack59Ids;
            case 60: return stickerPack60Ids;
            case 61: return stickerPack61Ids;
            case 62: return stickerPack62Ids;
            case 63: return stickerPack63Ids;
            case 64: return stickerPack64Ids;
            case 65: return stickerPack65Ids;
            case 66: return stickerPack66Ids;
            case 67: return stickerPack67Ids;
            case 68: return stickerPack68Ids;
            case 69: return stickerPack69Ids;
            case 70: return stickerPack70Ids;
            case 71: return stickerPack71Ids;
            case 72: return stickerPack72Ids;
            case 73: return stickerPack73Ids;
            case 74: return stickerPack74Ids;
            case 75: return stickerPack75Ids;
            case 76: return stickerPack76Ids;
            case 77: return stickerPack77Ids;
            case 78: return stickerPack78Ids;
            case 79: return stickerPack79Ids;
            case 80: return stickerPack80Ids;
            // Any other index, such as -1 or 81, returns pack 1, the same array as index 0. The
            // result therefore cannot tell an invalid index apart from index 0, so a caller that
            // needs to know must check the range 0 to 80 itself.
            default: return stickerPack1Ids;
        }
    }
}
