/*
 * Runtime-visible annotation that carries a name on a class; PelviBexReflect.getFuncName reads it
 * and rejects it if it is missing or empty.
 */
package cloud.torranor;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 类名注解
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface PelviBexFunc {
    String value();
}
