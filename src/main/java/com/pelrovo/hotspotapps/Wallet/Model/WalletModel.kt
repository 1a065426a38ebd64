/*
 * Holds one wallet transaction as four strings, filled from JSON fields.
 */
package com.pelrovo.hotspotapps.Wallet.Model

class WalletModel(val trxn_id: String, val message: String, val amount: String, val datetime: String)
