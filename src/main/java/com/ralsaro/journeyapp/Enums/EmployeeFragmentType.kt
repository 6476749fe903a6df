/*
 * Names two employee fragment kinds, journeys and contents, as plain enum constants with no data.
 */
package com.ralsaro.journeyapp.Enums

enum class EmployeeFragmentType {
    EMPLOYEE_JOURNEYS,
    EMPLOYEE_CONTENTS
}
