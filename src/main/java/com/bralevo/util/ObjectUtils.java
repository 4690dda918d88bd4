/*
 * Static helpers for null-tolerant equality, string conversion and comparison, and for boxing or
 * unboxing long and int arrays.
 */
package com.bralevo.util;

public class ObjectUtils {

    /**
     * 工具类的构造方法通常会被隐藏
     */
    private ObjectUtils() {
        // Throwing, rather than only hiding the constructor, also stops creation through
        // reflection.
        throw new AssertionError();
    }

    public static boolean isEquals(Object actual, Object expected) {
        // Examples: (null, null) gives true; (null, x) gives false; otherwise actual.equals
        // decides.
        return actual == expected || (actual == null ? expected == null : actual.equals(expected));
    }

    /**
     * 获取当前对象的字符串，为空则返回空字符串""
     *
     * @param obj 目标对象
     * @return obj为空，则返回空字符串；反之，返回obj.toString()
     */
    public static String nullStrToEmpty(Object obj) {
        return (obj == null ? "" : (obj instanceof String ? (String) obj : obj.toString()));
    }



    /**
     * long[]转换为Long[]
     */
    public static Long[] transformLongArray(long[] source) {
        Long[] destin = new Long[source.length];
        for (int i = 0; i < source.length; i++) {
            destin[i] = source[i];
        }
        return destin;

    }

    /**
     * Long[] 转换为long[]
     */
    public static long[] transformLongArray(Long[] source) {
        long[] destin = new long[source.length];
        for (int i = 0; i < source.length; i++) {
            // Unboxing throws NullPointerException for a null element, and a null array throws
            // before any copying.
            destin[i] = source[i];
        }
        return destin;
    }

    /**
     * int[] 转换为Integer[]
     */
    public static Integer[] transformIntArray(int[] source) {
        Integer[] destin = new Integer[source.length];
        for (int i = 0; i < source.length; i++) {
            destin[i] = source[i];
        }
        return destin;
    }


    /**
     * Integer[] 转换为int[]
     */
    public static int[] transformIntArray(Integer[] source) {
        int[] destin = new int[source.length];
        for (int i = 0; i < source.length; i++) {
            // Same rule applies: a null element makes this throw NullPointerException.
            destin[i] = source[i];
        }
        return destin;
    }

    /**
     * <p>
     * 比较两个Object的大小
     * </p>
     */
    @SuppressWarnings("unchecked")
    public static <V> int compare(V a, V b) {
        // Nulls sort first: compare(null, 5) is -1, compare(5, null) is 1 and compare(null, null)
        // is 0.
        if (a == null) {
            if (b == null) {
                return 0;
            } else {
                return -1;
            }
        } else {
            if (b == null) {
                return 1;
            } else {
                // a must implement Comparable, otherwise the cast throws ClassCastException.
                return ((Comparable<V>) a).compareTo(b);
            }
        }
    }


}
