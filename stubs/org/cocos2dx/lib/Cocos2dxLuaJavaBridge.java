package org.cocos2dx.lib;

/**
 * Stand-in for the Cocos2d-x Lua engine's Java bridge, which only the game engine provides.
 * It prints each call with its Lua function id and value, so a run shows what reached the game.
 */
public class Cocos2dxLuaJavaBridge {

    public static int callLuaFunctionWithString(int luaFunctionId, String value) {
        System.out.println("[Lua bridge] call function " + luaFunctionId + " with: " + value);
        return 0;
    }

    public static int releaseLuaFunction(int luaFunctionId) {
        System.out.println("[Lua bridge] release function " + luaFunctionId);
        return 0;
    }
}
