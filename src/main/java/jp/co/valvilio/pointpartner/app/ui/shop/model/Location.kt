/*
 * Latitude and longitude pair kept as strings, both empty by default.
 */
package jp.co.valvilio.pointpartner.app.ui.shop.model

data class Location(var lat: String = "", var lng: String = "")
