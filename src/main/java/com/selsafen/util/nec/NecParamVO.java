package com.selsafen.util.nec;

/**
 * The ConfigValues of a NecElementoVO. It has no fields of its own, so it is written as an empty
 * ConfigValues element.
 */
public class NecParamVO {

}
