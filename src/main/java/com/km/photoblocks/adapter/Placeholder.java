/*
 * Declares an empty package-private class with no members or behavior.
 */
package com.km.photoblocks.adapter;

class Placeholder {
}
