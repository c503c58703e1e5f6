// Stand-in for RongCloud IMKit's io.rong.imkit.model.ConversationProviderTag (not served: vendor SDK).
// Says which conversation type ("private", "group") a conversation provider shows.
package io.rong.imkit.model;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ConversationProviderTag {
    String conversationType();

    int portraitPosition() default 1;
}
