package app.push.core.model

/**
 * The member type the push gateway is told for an "apic" client.
 */
enum class MemberType(val value: String) {
    NON_MEMBER("non_member"),
    MEMBER("member")
}
