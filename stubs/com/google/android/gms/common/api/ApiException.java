// Stand-in for Play services' ApiException: the error a task's result can throw.
package com.google.android.gms.common.api;

public class ApiException extends Exception {
}
