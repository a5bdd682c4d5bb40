/*
 * Marks a method for an account check, readable by reflection at runtime because both the Java and
 * Kotlin meta-annotations keep it at runtime and limit it to methods or functions. A reader of the
 * annotation gets a flag and a key name, which defaults to "accountId".
 */
package app.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import kotlin.annotation.AnnotationRetention;
import kotlin.annotation.AnnotationTarget;

/**
 * @describe 方法级的账号检查注解
 */
@kotlin.annotation.Retention(AnnotationRetention.RUNTIME)
@kotlin.annotation.Target(allowedTargets = {AnnotationTarget.FUNCTION})
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface AccountCheck {
    boolean value() default true;   // 是否进行登陆检测
    String accountIdKey() default "accountId";// 账号ID的key
}
