/*
 * Holds one read-only code string; as a plain class, its equality is by identity.
 */
package model

class StatusCode(val code: String)
