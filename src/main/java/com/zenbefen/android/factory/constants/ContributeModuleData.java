package com.zenbefen.android.factory.constants;

/**
 * Keys of the form "attrs/<name>" for contribute module settings.
 */
public class ContributeModuleData extends ModuleData {
    /** Link of the floating send button on the all-contributions list; empty hides the button. */
    public static final String levitateLink = "attrs/levitateLink";
    /** "1" when the editor asks for the contributor's phone number. */
    public static final String isNeedPhoneNum = "attrs/isNeedPhoneNum";
}
