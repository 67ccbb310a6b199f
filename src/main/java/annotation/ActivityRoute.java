package annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a screen (activity or fragment) that the base classes register on the event bus while it
 * lives. app.annotation.ActivityRoute and route.ActivityRoute are the same mark under other names:
 * they carry this one, and {@link #Check} finds it either way.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.ANNOTATION_TYPE})
public @interface ActivityRoute {

    final class Check {
        private Check() {
        }

        /** True when the class carries this mark directly or through one of its other names. */
        public static boolean isRouted(Class<?> clazz) {
            if (clazz.isAnnotationPresent(ActivityRoute.class)) return true;
            for (java.lang.annotation.Annotation a : clazz.getAnnotations()) {
                if (a.annotationType().isAnnotationPresent(ActivityRoute.class)) return true;
            }
            return false;
        }
    }
}
