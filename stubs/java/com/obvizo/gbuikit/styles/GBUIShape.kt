// Stand-in for the maker's UI-kit library (com.obvizo.gbuikit): a shape with its radius in dp.
package com.obvizo.gbuikit.styles

class GBUIShape(val type: ShapeType, val radius: Int) {

    enum class ShapeType { SHARP, ROUNDED }
}
