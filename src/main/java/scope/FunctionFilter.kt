package scope

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.g1_2

/**
 * Decides whether a function of a class is accepted.
 */
interface FunctionFilter {
    fun accept(classDescriptor: ClassDescriptor, functionDescriptor: g1_2): Boolean

    /**
     * Accepts every function of every class.
     */
    object AcceptAllFilter : FunctionFilter {
        override fun accept(classDescriptor: ClassDescriptor, functionDescriptor: g1_2): Boolean = true
    }

    // Rejects functions that carry the excluded annotation.
    object ExcludeAnnotatedFilter : FunctionFilter {
        /**
         * The result depends only on the function's annotations; the class descriptor is not read.
         */
        override fun accept(classDescriptor: ClassDescriptor, functionDescriptor: g1_2): Boolean =
            !functionDescriptor.annotations.J2(ExpiredListAction.excludedAnnotation())
    }
}
