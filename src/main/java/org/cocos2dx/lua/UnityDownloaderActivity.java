/*
 * Empty package-private class with no fields or methods.
 */
package org.cocos2dx.lua;

class UnityDownloaderActivity
{
}
