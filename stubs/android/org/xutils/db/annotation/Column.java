/* Stand-in for the xUtils library (org.xutils), not served by any registry here: marks a field as
 * a table column. Once any field of a class carries it, only the marked fields are columns;
 * without it every non-static, non-transient field is a column named after the field. */
package org.xutils.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
    String name();

    /** 主键列 */
    boolean isId() default false;

    /** 主键由 SQLite 生成 (INTEGER PRIMARY KEY AUTOINCREMENT), 只对整数主键有效 */
    boolean autoGen() default true;
}
