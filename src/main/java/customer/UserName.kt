package customer

/**
 * A customer's first and last name, as an edit sets them.
 */
class UserName(val firstName: String, val lastName: String)
