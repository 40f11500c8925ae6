/*
 * Stand-in for the Firebase Realtime Database SDK (not served by any registry): the @Exclude
 * annotation. A field carrying it is left out when DataSnapshot.getValue(Class) maps a node onto
 * a class; on methods (the models' toMap) it has no effect here, as only fields are mapped.
 */
package com.google.firebase.database;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.FIELD})
public @interface Exclude {
}
