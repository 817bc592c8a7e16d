/*
 * Declares an empty package-private class with no members.
 */
package ecommerce388.android.app.services;

class UnusedPlaceholder { }
