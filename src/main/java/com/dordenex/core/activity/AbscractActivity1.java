/*
 * Base screen combining AbscractActivity with HandlerInterface, adding no members.
 */
package com.dordenex.core.activity;

import com.dordenex.core.handler.HandlerInterface;

public abstract class AbscractActivity1 extends AbscractActivity implements HandlerInterface {

}
