/*
 * An abstract CFFCharset subtype that adds no members.
 */
package com.brinemex.xtremefontengine;

abstract class CFFDictBase extends CFFCharset { 
}
