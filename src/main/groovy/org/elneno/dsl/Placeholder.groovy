/*
 * Builds pseudo-expression text from dynamic access: each missing property, missing method, plus
 * or type coercion returns a new Placeholder extending expr, so cfg.a.b(1) yields "cfg.a.b(1)".
 */
package org.elneno.dsl

/**
 * 宽松占位对象：任何属性/方法调用或运算，都返回一个新的 Placeholder，
 * 其 toString() 拼成伪表达式字符串。
 */
class Placeholder extends GroovyObjectSupport {
    String expr
    /**
     * A null argument leaves expr null, which later interpolates as "null".
     */
    Placeholder(def o) { expr = o?.toString() }
    String toString() { expr }

    // 支持 `var as String` 这类类型转换：直接返回一个新的 Placeholder。
    def asType(Class target) {
        new Placeholder(expr)
    }

    def propertyMissing(String name) {
        new Placeholder("${expr}.${name}")
    }

    def methodMissing(String name, def args) {
        new Placeholder("${expr}.${name}(${args?.collect { it }.join(',')})")
    }

    def plus(other) { new Placeholder("${expr}+${other}") }

    // Placeholder 一律视为"真"，让 `if (cfg) { ... }` 这类条件走 then 分支
    boolean asBoolean() { true }
}
