package com.norlador.intelliflow.assign.parser;

/**
 * Declares an empty package-private class with no fields or methods.
 */
class AssignPolicyParser$1 {}
