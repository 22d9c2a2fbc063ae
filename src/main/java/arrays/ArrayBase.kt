package arrays

/** Base of the array helper objects. */
abstract class ArrayBase
