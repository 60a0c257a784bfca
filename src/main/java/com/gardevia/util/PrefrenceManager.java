package com.gardevia.util;
public class PrefrenceManager {
}
