/*
 * Holds one user comment: a head value, name, job, text, two tags and two colour integers.
 */
package app.comment

data class UserCommentBean(
        val head: Int,
        val name: String,
        val job: String,
        val comment: String,
        val tag1: String,
        val tag2: String,
        val color1: Int,
        val color2: Int
)
