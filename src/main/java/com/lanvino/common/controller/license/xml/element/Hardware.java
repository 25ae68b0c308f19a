package com.lanvino.common.controller.license.xml.element;

/**
 * The hardware part of the machine information in a licence request. The app sends it empty.
 */
public class Hardware {
}
