/*
 * Reads and writes one integer count in the PreferenceTool store; getCount returns -1 until
 * putCount has saved a value.
 */
package com.drarono.partner.tool.preferencetool;

public class ContactPerference {
    public static final String APPLY_AND_NOTITY_COUNT = "apply_and_notity_count";
    public static int getCount(){
       return  PreferenceTool.get(APPLY_AND_NOTITY_COUNT,-1);
    }
    public static void putCount(int count){
        PreferenceTool.put(APPLY_AND_NOTITY_COUNT,count);
        PreferenceTool.commit();
    }
}
