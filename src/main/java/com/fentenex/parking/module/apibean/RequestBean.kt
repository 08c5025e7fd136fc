/*
 * Declares an empty class with no properties, constructor parameters or members.
 */
package com.fentenex.parking.module.apibean

class RequestBean
