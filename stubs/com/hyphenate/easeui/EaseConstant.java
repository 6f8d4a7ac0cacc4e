/* Stand-in for EaseUI's constants (not served by any registry). */
package com.hyphenate.easeui;

public class EaseConstant {
    public static final String EXTRA_USER_ID = "userId";
}
