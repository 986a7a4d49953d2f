package scope

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.d
import kotlin.reflect.jvm.internal.impl.descriptors.g1_2
import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.types.t0_2

/**
 * Supplies additional parts of a class: constructors, supertypes, functions and names.
 */
interface ScopeContributor {

    /**
     * Provides constructors for the class.
     */
    fun getConstructors(classDescriptor: ClassDescriptor): Collection<d>

    /**
     * Provides supertypes for the class.
     */
    fun getSupertypes(classDescriptor: ClassDescriptor): Collection<t0_2>

    /**
     * Provides functions with the given name.
     */
    fun getContributedVariables(name: Name, classDescriptor: ClassDescriptor): Collection<g1_2>

    /**
     * Provides names for the class.
     */
    fun getClassifierNames(classDescriptor: ClassDescriptor): Collection<Name>

    /**
     * Contributes nothing: every method returns an empty list whatever descriptor or name it gets,
     * so a class keeps only its own constructors, supertypes, functions and names.
     */
    object NoOpScopeContributor : ScopeContributor {
        override fun getConstructors(classDescriptor: ClassDescriptor): Collection<d> {
            return emptyList()
        }

        override fun getSupertypes(classDescriptor: ClassDescriptor): Collection<t0_2> {
            return emptyList()
        }

        // Returns empty for every name, so a lookup by name never finds a contributed member.
        override fun getContributedVariables(name: Name, classDescriptor: ClassDescriptor): Collection<g1_2> {
            return emptyList()
        }

        override fun getClassifierNames(classDescriptor: ClassDescriptor): Collection<Name> {
            return emptyList()
        }
    }
}
