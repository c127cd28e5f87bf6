/*
 * Binary operators: concatenation, the four arithmetic operations, modulus and bitwise AND.
 */
package TorteTo;

public enum OperatorType {
    CONCAT,
    PLUS,
    MINUS,
    MULTIPLY,
    DIVIDE,
    MODULUS,
    BitwiseAND
}
